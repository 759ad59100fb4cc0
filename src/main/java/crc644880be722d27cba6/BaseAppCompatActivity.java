/*
 * Loading the class registers it with the mono runtime under an empty method table. Each
 * constructor then asks TypeManager to create the managed counterpart, but only when the instance
 * is of exactly this class.
 */
package crc644880be722d27cba6;

/**
 * Java peer of the app's own base activity, over AppCompatActivity; it overrides nothing.
 */
public class BaseAppCompatActivity
	extends androidx.appcompat.app.AppCompatActivity
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("JalviLio.HREmployeeMobile.BaseAppCompatActivity, JalviLio.HREmployeeMobile", BaseAppCompatActivity.class, __md_methods);
	}


	public BaseAppCompatActivity ()
	{
		super ();
		// An instance of a subclass skips activation here. The empty string is the signature of
		// the no-argument constructor.
		if (getClass () == BaseAppCompatActivity.class)
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.BaseAppCompatActivity, JalviLio.HREmployeeMobile", "", this, new java.lang.Object[] {  });
	}

	public BaseAppCompatActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == BaseAppCompatActivity.class)
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.BaseAppCompatActivity, JalviLio.HREmployeeMobile", "System.Int32, mscorlib", this, new java.lang.Object[] { contentLayoutId });
	}

	private java.util.ArrayList refList;
	/**
	 * The list is made on the first add and keeps each added object reachable until
	 * monodroidClearReferences empties it.
	 */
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
