/*
 * An abstract page base that joins PageBase2 with the ComponentFactory and StrictRanker interfaces
 * and adds no members of its own.
 */
package com.briravio.application.paysdesnestes.pages;

public abstract class PageBase extends com.briravio.application.paysdesnestes.pages.PageBase2
implements com.briravio.portal.config.ComponentFactory, com.briravio.portal.config.StrictRanker
{
}
