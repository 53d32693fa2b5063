/*
 * Editor input carrying recipient ids as a Long array.
 */
package cn.bralevia.core;

public interface IMessageEditor {

	Long[] getAcceptsid();
}
