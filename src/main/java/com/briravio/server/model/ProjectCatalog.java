package com.briravio.server.model;

import com.briravio.server.ServerException;
import com.briravio.server.TaskFactory;

import java.util.List;
import java.util.Vector;

import javax.servlet.ServletContextListener;

/**
 * Describes the project content.
 */
public class ProjectCatalog {
	/**
	 * Info slides.
	 */
	public Vector slides;

	/**
	 * Groups with modules.
	 */
	public Vector groups;
	/**
	 * components used to navigate in project
	 */
	public Vector/* <e> or ClassRef */components;

	/**
	 * Components following the configured ones.
	 */
	protected List/* <e> */extraComponents;

	/**
	 * web server page elements
	 */
	public Vector/* <PageInfo> */pageInfos;

	/**
	 * Holds context info.
	 */
	private TaskFactory context;

	public int getSlideCount() {
		return slides.size();
	}

	public ResourceLink getSlide(int pos) {
		return (ResourceLink) slides.get(pos);
	}


	/**
	 * Resolves the group's class by name; a missing class is wrapped in ServerException.
	 */
	public Class loadClass(ModuleGroup delegate) throws ServerException {
		try {
			return Class.forName(delegate.className);
		} catch (ClassNotFoundException cnf) {
			throw new ServerException(cnf);
		}
	}

	/**
	 * Extra components are indexed after the configured ones; a null list counts as zero.
	 */
	public int getComponentCount() {
		return components.size()
				+ ((extraComponents == null) ? 0 : extraComponents.size());
	}

	/**
	 * Returns a configured component, instantiating it from its class name if needed.
	 * Failures are thrown as ServerException without being declared.
	 */
	public final javax.servlet.ServletContextListener getComponent(int i) {
		try {
			ServletContextListener result;
			// Indices past the configured components fall through to the extras. With 3 configured
			// and 2 extras, index 4 maps to extras[1]; index 5 throws.
			if ((i < 0) || (i >= components.size())) {
				if ((extraComponents == null)
						|| (i >= extraComponents.size() + components.size())) {
					throw new ServerException();
				}
				else {
					// Shifts the index so extras start at 0.
					i -= components.size();
					result = (ServletContextListener) extraComponents.get(i);
				}
				
			}
			else {
				Object elem = components.get(i);
				if (elem != null && elem instanceof ServletContextListener) {
					result = (ServletContextListener) elem;
				}
				else if (elem != null && elem instanceof ClassRef){
					try {
						// A ClassRef entry is instantiated anew on every call and is not stored
						// back into the list.
						result = (ServletContextListener) Class.forName(((ClassRef)elem).className).newInstance();
					} catch (ClassNotFoundException cnf) {
						throw new ServerException(cnf);
					} catch (InstantiationException e) {
						throw new ServerException(e);
					} catch (IllegalAccessException e) {
						throw new ServerException(e);
					}
				}
				else {
					// Any other entry, including null, is reported by its text, or an empty
					// message for null.
					throw new ServerException(elem==null?"":elem.toString());
				}
			}
			return result;
		} catch (Throwable t) {
			// Rethrows every failure unchanged while getComponent declares no checked exception.
			throw ProjectCatalog.<RuntimeException>rethrow(t);
		}
	}

	public int getPageInfoCount() {
		return pageInfos.size();
	}

	public PageInfo getPageInfo(int i) {
		return (PageInfo) pageInfos.get(i);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public ModuleGroup getGroup(int i) {
		return (ModuleGroup) groups.get(i);
	}

	public TaskFactory getContext() {
		return context;
	}

	/**
	 * Rethrows any throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is erased, so the throwable escapes as is and the return value is never
		// produced.
		throw (T) thrown;
	}

}
