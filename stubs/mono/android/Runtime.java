// Stand-in for the .NET for Android runtime's mono.android.Runtime (a host program, not rebuilt here).
// register keeps each managed type's method table; NativeLinker links the natives it names.
package mono.android;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Runtime
{
	public record Registration (String managedType, Class<?> peer, String methods) {}

	public static final List<Registration> registrations = new CopyOnWriteArrayList<> ();

	public static void register (String managedType, Class<?> peer, String methods)
	{
		registrations.add (new Registration (managedType, peer, methods));
	}

	/** Whether peer's method table names the native name with the JNI signature. */
	public static boolean isRegistered (Class<?> peer, String name, String signature)
	{
		for (Registration r : registrations)
			if (r.peer () == peer)
				for (String line : r.methods ().split ("\n"))
					if (line.startsWith (name + ":" + signature + ":"))
						return true;
		return false;
	}
}
