/*
 * A public class that declares no fields, constructors or methods.
 */
package cn.bralevia.kernel.util;

public class ReadonlyMap {

}
