// Stand-in for the ad SDK's start-up listener, which no registry serves.
package m0;

public interface c_2 {
	void a(b_2 status);
}
