// Stand-in for the ad SDK's start-up status, which no registry serves: it holds nothing.
package m0;

public class b_2 {
}
