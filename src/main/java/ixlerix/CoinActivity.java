/*
 * Backs an activity with a managed Mono type. A static registration runs once per class load, and
 * the constructors activate the peer only for exact instances. The monodroidAddReference and
 * monodroidClearReferences pair fills and empties a lazily created list of held objects.
 */
package ixlerix;

public class CoinActivity
	extends crc644880be722d27cba6.BaseAppCompatActivity
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Binds this Java type to its managed counterpart and the overridden methods
		mono.android.Runtime.register ("JalviLio.HREmployeeMobile.Activities.CoinActivity, JalviLio.HREmployeeMobile", CoinActivity.class, __md_methods);
	}


	public CoinActivity ()
	{
		super ();
		if (getClass () == CoinActivity.class)
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.Activities.CoinActivity, JalviLio.HREmployeeMobile", "", this, new java.lang.Object[] {  });
	}

	public CoinActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// The layout id goes to the base constructor first and is then passed again as the single
		// Int32 argument for the managed peer.
		if (getClass () == CoinActivity.class)
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.Activities.CoinActivity, JalviLio.HREmployeeMobile", "System.Int32, mscorlib", this, new java.lang.Object[] { contentLayoutId });
	}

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
