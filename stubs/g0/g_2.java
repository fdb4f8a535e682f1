// Stand-in for the ad SDK's ad request, which no registry serves; a_2 is its builder and g() builds it.
package g0;

public class g_2 {
	public static class a_2 {
		public g_2 g() {
			return new g_2();
		}
	}
}
