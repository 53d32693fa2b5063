/*
 * Singleton class loader that defines classes from raw bytecode through register, and resolves
 * other names by asking the loader of this class first, then the standard ClassLoader lookup.
 */
package cn.bralevia.kernel;

/**
 * 内核核心类加载器
 * 
 *
 */
public class KernelClassLoader extends ClassLoader{
	
	private static final KernelClassLoader KERNEL_CLASS_LOADER = new KernelClassLoader();
	private final ClassLoader parent = getClass().getClassLoader();
	
	private KernelClassLoader() {
	}
	
	public static Class<?> register(final String className, final byte[] classData) {
		// Defining the same class name twice on this one loader throws LinkageError.
		return KERNEL_CLASS_LOADER.defineClass(className, classData, 0, classData.length, null);
	}

	public static ClassLoader getClassLoader() {
		return KERNEL_CLASS_LOADER;
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		try {
			return parent.loadClass(name);
		} catch (ClassNotFoundException ex) {
			return super.loadClass(name, resolve);
		}
	}
}
