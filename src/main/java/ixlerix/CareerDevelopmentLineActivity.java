/*
 * Declares an activity whose behaviour lives in a managed Mono type. Class loading registers it,
 * and each constructor triggers creation of the managed peer. No overridden method is listed for
 * native forwarding. A lazily made list retains the objects passed to it until it is cleared.
 */
package ixlerix;

public class CareerDevelopmentLineActivity
	extends crc644880be722d27cba6.BaseAppCompatActivity
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Binds this Java type to its managed counterpart and the overridden methods
		mono.android.Runtime.register ("JalviLio.HREmployeeMobile.Activities.CareerDevelopmentLineActivity, JalviLio.HREmployeeMobile", CareerDevelopmentLineActivity.class, __md_methods);
	}


	public CareerDevelopmentLineActivity ()
	{
		super ();
		if (getClass () == CareerDevelopmentLineActivity.class)
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.Activities.CareerDevelopmentLineActivity, JalviLio.HREmployeeMobile", "", this, new java.lang.Object[] {  });
	}

	public CareerDevelopmentLineActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == CareerDevelopmentLineActivity.class)
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.Activities.CareerDevelopmentLineActivity, JalviLio.HREmployeeMobile", "System.Int32, mscorlib", this, new java.lang.Object[] { contentLayoutId });
	}

	/**
	 * Null until the first add, so clearing before any add does nothing.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Duplicates are allowed, so an object added twice is held twice until cleared.
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
