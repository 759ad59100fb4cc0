// Stand-in for the .NET for Android runtime's mono.android.IGCUserPeer (a host program, not rebuilt
// here): the calls through which the runtime keeps a peer's references alive.
package mono.android;

public interface IGCUserPeer
{
	void monodroidAddReference (java.lang.Object obj);
	void monodroidClearReferences ();
}
