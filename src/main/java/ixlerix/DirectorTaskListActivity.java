/*
 * Backs an activity with a managed Mono type and forwards onResume to native code. Registration at
 * class load names the n_onResume binding. Each constructor activates the peer only when the exact
 * class is being built. A lazily created list keeps the objects passed to monodroidAddReference
 * reachable until they are cleared.
 */
package ixlerix;

public class DirectorTaskListActivity
	extends crc644880be722d27cba6.BaseAppCompatActivity
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onResume:()V:GetOnResumeHandler\n" +
			"";
		// Binds this Java type to its managed counterpart and the overridden methods
		mono.android.Runtime.register ("JalviLio.HREmployeeMobile.Activities.DirectorTaskListActivity, JalviLio.HREmployeeMobile", DirectorTaskListActivity.class, __md_methods);
	}


	public DirectorTaskListActivity ()
	{
		super ();
		// A subclass instance makes getClass() differ, so activation is skipped in this
		// constructor.
		if (getClass () == DirectorTaskListActivity.class)
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.Activities.DirectorTaskListActivity, JalviLio.HREmployeeMobile", "", this, new java.lang.Object[] {  });
	}

	public DirectorTaskListActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == DirectorTaskListActivity.class)
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.Activities.DirectorTaskListActivity, JalviLio.HREmployeeMobile", "System.Int32, mscorlib", this, new java.lang.Object[] { contentLayoutId });
	}


	public void onResume ()
	{
		n_onResume ();
	}

	/**
	 * Implemented through the runtime binding declared in __md_methods, not in Java.
	 */
	private native void n_onResume ();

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
