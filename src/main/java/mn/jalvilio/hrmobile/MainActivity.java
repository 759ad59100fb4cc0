/*
 * Java side of an activity whose logic runs in the Mono runtime. The static block registers the
 * class with a method table so onBackPressed and onResume forward to native n_ methods bound to
 * managed handlers. The constructors create the managed counterpart only when exactly this class
 * is instantiated, and refList keeps Java objects reachable while the managed side references
 * them.
 */
package mn.jalvilio.hrmobile;

import crc644880be722d27cba6.BaseMainActivity;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class MainActivity extends BaseMainActivity implements IGCUserPeer
{
	/**
	 * Each newline-terminated entry has the form name:JNI signature:handler getter, and each
	 * forwarding override has a matching entry and native method.
	 */
	public static final String __md_methods = "n_onBackPressed:()V:GetOnBackPressedHandler\nn_onResume:()V:GetOnResumeHandler\n";

	static {
		mono.android.Runtime.register ("JalviLio.HREmployeeMobile.MainActivity, JalviLio.HREmployeeMobile", MainActivity.class, __md_methods);
	}

	public MainActivity ()
	{
		// Subclasses skip this so that their own constructor activates their managed type.
		if (getClass () == MainActivity.class)
			TypeManager.Activate ("JalviLio.HREmployeeMobile.MainActivity, JalviLio.HREmployeeMobile", "", this, new java.lang.Object[] {  });
	}

	public MainActivity (int p0)
	{
		super (p0);
		if (getClass () == MainActivity.class)
			TypeManager.Activate ("JalviLio.HREmployeeMobile.MainActivity, JalviLio.HREmployeeMobile", "System.Int32, mscorlib", this, new java.lang.Object[] { p0 });
	}


	public void onBackPressed ()
	{
		n_onBackPressed ();
	}

	private native void n_onBackPressed ();


	public void onResume ()
	{
		n_onResume ();
	}

	private native void n_onResume ();

	private ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
