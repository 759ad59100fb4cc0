// Stand-in for the .NET for Android runtime's native binding (a host program, not rebuilt here).
// Robolectric asks this plug-in for the handle of each native of the peers' instrumented packages:
// a native n_X that the peer registered does what a managed override that only calls its base does,
// it calls the Java base method X on that instance and returns its result. Robolectric loads this
// class outside its sandbox, so it reaches the sandbox's Runtime through the peer class's loader.
package mono.android;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import org.robolectric.pluginapi.MethodHandleDecorator;

public class NativeLinker implements MethodHandleDecorator
{
	@Override
	public MethodHandle decorate (Class<?> peer, String name, MethodType type, boolean isStatic, MethodHandle handle)
	{
		if (isStatic || !name.startsWith ("n_"))
			return handle;
		MethodType javaType = type.dropParameterTypes (0, 1);
		try {
			Class<?> runtime = Class.forName ("mono.android.Runtime", true, peer.getClassLoader ());
			Object registered = runtime.getMethod ("isRegistered", Class.class, String.class, String.class)
				.invoke (null, peer, name, javaType.toMethodDescriptorString ());
			if (!Boolean.TRUE.equals (registered))
				return handle;
			return MethodHandles.privateLookupIn (peer, MethodHandles.lookup ())
				.findSpecial (peer.getSuperclass (), name.substring (2), javaType, peer)
				.asType (type);
		} catch (ReflectiveOperationException e) {
			throw new LinkageError ("cannot link " + peer.getName () + "." + name, e);
		}
	}
}
