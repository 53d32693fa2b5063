/*
 * Registers a form button and returns the resulting resolver.
 */
package cn.bralevia.kernel.web.controllers;

public interface IFormHandler {

	FormButtonResolver register(FormButtonResolver button);
}
