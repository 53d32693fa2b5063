package cn.bralevia.util;

/**
 * Tells which servlet container runs this application, by looking for a class only that container
 * ships. The result is found once per class load.
 */
public final class ServerUtil {

	public static final String JETTY = "jetty";

	/**
	 * Container id and a class that marks it. Jetty comes first since the project runs on it.
	 */
	private static final String[][] MARKERS = {
		{JETTY, "org.eclipse.jetty.server.Server"},
		{"tomcat", "org.apache.catalina.core.StandardServer"},
		{"jboss", "org.jboss.modules.Main"},
		{"weblogic", "weblogic.Server"},
		{"websphere", "com.ibm.websphere.product.VersionInfo"},
		{"resin", "com.caucho.server.resin.Resin"}
	};

	private static final String serverId = __detect();

	private ServerUtil(){}

	/**
	 * The container id, e.g. "jetty", or an empty string when no known container is found.
	 */
	public static String getServerId(){
		return serverId;
	}

	public static boolean isJetty(){
		return JETTY.equals(serverId);
	}

	private static String __detect(){
		for(String[] marker : MARKERS){
			if(__present(marker[1])){
				return marker[0];
			}
		}
		return "";
	}

	/**
	 * Asks every loader up the chain, because a web application loader may hide the container's
	 * own classes (Jetty does) while its parent still sees them.
	 */
	private static boolean __present(String className){
		for(ClassLoader loader = ServerUtil.class.getClassLoader(); null != loader; loader = loader.getParent()){
			try{
				Class.forName(className, false, loader);
				return true;
			}catch(ClassNotFoundException | LinkageError e){
				// not visible from this loader
			}
		}
		return false;
	}
}
