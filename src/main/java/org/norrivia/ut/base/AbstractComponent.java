package org.norrivia.ut.base;

/**
 * The root of the library's components.
 */
public abstract class AbstractComponent {
}
