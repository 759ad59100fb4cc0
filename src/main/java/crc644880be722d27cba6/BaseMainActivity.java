/*
 * Registers the class with the mono runtime when it loads. Each constructor activates the managed
 * peer through TypeManager only for an instance of exactly this class, and a reference list keeps
 * objects reachable for the runtime.
 */
package crc644880be722d27cba6;

/**
 * Java peer of the app's own base activity, over AppCompatActivity; it overrides nothing.
 */
public class BaseMainActivity
	extends androidx.appcompat.app.AppCompatActivity
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("JalviLio.HREmployeeMobile.BaseMainActivity, JalviLio.HREmployeeMobile", BaseMainActivity.class, __md_methods);
	}


	public BaseMainActivity ()
	{
		super ();
		if (getClass () == BaseMainActivity.class)
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.BaseMainActivity, JalviLio.HREmployeeMobile", "", this, new java.lang.Object[] {  });
	}

	public BaseMainActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// Passes the layout id as the one argument, typed System.Int32 for the managed
		// constructor.
		if (getClass () == BaseMainActivity.class)
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.BaseMainActivity, JalviLio.HREmployeeMobile", "System.Int32, mscorlib", this, new java.lang.Object[] { contentLayoutId });
	}

	/**
	 * Created lazily by monodroidAddReference. Clearing empties it but keeps it, and clearing does
	 * nothing while it is still null.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
