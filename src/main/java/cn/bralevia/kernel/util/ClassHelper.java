package cn.bralevia.kernel.util;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class ClassHelper
{
	private ClassHelper()
	{
	}

	/**
	 * Load a class by name, or return null if it cannot be loaded.
	 * 
	 * @param className
	 *            Name of the class
	 */
	public static final Class<?> forName(String className)
	{
		if (StringHelper.isNotEmpty(className))
		{
			try
			{
				return Class.forName(className);
			} catch (Throwable t)
			{
			}
		}
		return null;
	}

	/**
	 * Create a new instance of the given class.
	 * 
	 * @param clazz
	 *            Type of the instance to be returned.
	 * @param c
	 *            Class to be instantiated
	 */
	public static final <T> T newInstance(Class<T> clazz, Class<?> c)
	{
		try
		{
			Object o;
			o = c.newInstance();
			return clazz.cast(o);
		} catch (Exception e)
		{
			throw new IllegalArgumentException("Cannot instantiate " + c.getName(), e);
		}
	}

	/**
	 * Create a new instance of a class specified by name.
	 * 
	 * @param clazz
	 *            Type of the instance to be returned.
	 * @param name
	 *            Name of the class
	 */
	public static final <T> T newInstance(Class<T> clazz, String name)
	{
		if (StringHelper.isNotEmpty(name))
		{
			try
			{
				Class<?> c = java.lang.Class.forName(name);
				Object o = c.newInstance();
				return clazz.cast(o);
			} catch (Exception e)
			{
				throw new IllegalArgumentException("Cannot instantiate " + name, e);
			}
		}
		return null;
	}

	/**
	 * Find a declared method with the given name and exactly one parameter.
	 * 
	 * @param objectClass
	 * @param methodName
	 * @return
	 */
	public static final Method findMethod(Class<?> objectClass, String methodName)
	{
		Method[] methods = objectClass.getDeclaredMethods();
		for (int i = 0; i < methods.length; i++)
		{
			Method method = methods[i];
			if (method.getParameterTypes().length != 1)
			{
				continue;
			}
			if (methodName.equals(method.getName()))
			{
				return method;
			}
		}
		return null;
	}
	
	/**
	 * 得到泛型的那个类型
	 * @param cls
	 * @param stop
	 * @param i
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static final <E>Class<E> getActualTypeArgument(Class<?> cls, Class<?> stop, int i){
		Class<?> c = cls;
		while(!stop.equals(c)){
			Type t = c.getGenericSuperclass();
			if(t instanceof ParameterizedType){
				ParameterizedType genericSuperclass = (ParameterizedType) t;
				return (Class<E>) genericSuperclass.getActualTypeArguments()[i];
			}
			c = c.getSuperclass();
		}
		return null;
	}
}
