// Stand-in for the support library's Fragment under its second name (HomeFragment and
// RecentFragment extend it).
package android.support.v4.app;

public class k extends Fragment {
}
