/*
 * Ties an Android activity to a managed type in the Mono runtime. The static block registers the
 * class once when it loads, and each constructor asks TypeManager to create the managed peer.
 * Objects passed to monodroidAddReference are kept in refList, so they stay strongly reachable
 * from this activity until it is cleared. No Java callback is forwarded to native code here.
 */
package ixlerix;

public class ApproveOtherRequestLineActivity
	extends crc644880be722d27cba6.BaseAppCompatActivity
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Binds this Java type to its managed counterpart and the overridden methods
		mono.android.Runtime.register ("JalviLio.HREmployeeMobile.Activities.ApproveOtherRequestLineActivity, JalviLio.HREmployeeMobile", ApproveOtherRequestLineActivity.class, __md_methods);
	}


	public ApproveOtherRequestLineActivity ()
	{
		super ();
		// For a subclass instance getClass() returns the subclass, so the check fails and
		// activation is skipped in this constructor.
		if (getClass () == ApproveOtherRequestLineActivity.class)
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.Activities.ApproveOtherRequestLineActivity, JalviLio.HREmployeeMobile", "", this, new java.lang.Object[] {  });
	}

	public ApproveOtherRequestLineActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == ApproveOtherRequestLineActivity.class)
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.Activities.ApproveOtherRequestLineActivity, JalviLio.HREmployeeMobile", "System.Int32, mscorlib", this, new java.lang.Object[] { contentLayoutId });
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
