/*
 * Public class with no fields, methods or declared constructors.
 */
package cn.bralevia.kernel.config;

public class ImplementsDefinition{
}
