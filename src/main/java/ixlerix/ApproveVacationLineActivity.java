/*
 * Registers an activity class with the Mono runtime on load and creates its managed peer from
 * either constructor. Its method list is empty, so no callback is forwarded to native code.
 * Objects given to monodroidAddReference are kept in a list so they stay reachable from this
 * activity.
 */
package ixlerix;

public class ApproveVacationLineActivity
	extends crc644880be722d27cba6.BaseAppCompatActivity
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Binds this Java type to its managed counterpart and the overridden methods
		mono.android.Runtime.register ("JalviLio.HREmployeeMobile.Activities.ApproveVacationLineActivity, JalviLio.HREmployeeMobile", ApproveVacationLineActivity.class, __md_methods);
	}


	public ApproveVacationLineActivity ()
	{
		super ();
		if (getClass () == ApproveVacationLineActivity.class)
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.Activities.ApproveVacationLineActivity, JalviLio.HREmployeeMobile", "", this, new java.lang.Object[] {  });
	}

	public ApproveVacationLineActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// The second string names the managed parameter types and must match the argument array,
		// which here is one Int32 carrying contentLayoutId.
		if (getClass () == ApproveVacationLineActivity.class)
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.Activities.ApproveVacationLineActivity, JalviLio.HREmployeeMobile", "System.Int32, mscorlib", this, new java.lang.Object[] { contentLayoutId });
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
