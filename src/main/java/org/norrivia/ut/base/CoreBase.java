/*
 * Component base class that keeps the ContextHolder it is given at construction, for its
 * subclasses to use.
 */
package org.norrivia.ut.base;

import org.norrivia.ut.event.ContextHolder;

public class CoreBase  extends AbstractComponent {
	
	public ContextHolder core = null;
	
	public CoreBase(ContextHolder core){
		this.core = core;
	}

}
