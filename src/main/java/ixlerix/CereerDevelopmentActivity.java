/*
 * Registers this activity with the Mono runtime when the class loads and, on construction,
 * activates the matching managed peer. The registered method list is empty. A reference list keeps
 * the objects passed in reachable as long as this activity holds them.
 */
package ixlerix;

public class CereerDevelopmentActivity
	extends crc644880be722d27cba6.BaseAppCompatActivity
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Binds this Java type to its managed counterpart and the overridden methods
		mono.android.Runtime.register ("JalviLio.HREmployeeMobile.Activities.CereerDevelopmentActivity, JalviLio.HREmployeeMobile", CereerDevelopmentActivity.class, __md_methods);
	}


	public CereerDevelopmentActivity ()
	{
		super ();
		// Both the signature string and the argument array are empty, which matches a call with no
		// arguments; subclasses skip this call because getClass() differs.
		if (getClass () == CereerDevelopmentActivity.class)
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.Activities.CereerDevelopmentActivity, JalviLio.HREmployeeMobile", "", this, new java.lang.Object[] {  });
	}

	public CereerDevelopmentActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == CereerDevelopmentActivity.class)
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.Activities.CereerDevelopmentActivity, JalviLio.HREmployeeMobile", "System.Int32, mscorlib", this, new java.lang.Object[] { contentLayoutId });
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
		// Clearing empties the list but keeps it allocated, so later adds reuse it.
		if (refList != null)
			refList.clear ();
	}
}
