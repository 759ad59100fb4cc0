// Stand-in for the .NET for Android runtime's mono.android.TypeManager (a host program, not rebuilt
// here): Activate keeps what it was given, as the managed peer that the runtime would create.
package mono.android;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TypeManager
{
	public record Activation (String managedType, String signature, Object instance, Object[] args) {}

	public static final List<Activation> activations = new CopyOnWriteArrayList<> ();

	public static void Activate (String typeName, String sig, Object instance, Object[] parameterList)
	{
		activations.add (new Activation (typeName, sig, instance, parameterList));
	}
}
