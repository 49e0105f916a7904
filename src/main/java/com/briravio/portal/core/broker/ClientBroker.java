package com.briravio.portal.core.broker;

/**
 * Broker handed out by a {@link BrokerFactory}.
 */
public interface ClientBroker extends Broker {
}
