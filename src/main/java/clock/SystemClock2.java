package clock;

public class SystemClock2 implements Clock {
	@Override
	public long now() {
		return System.currentTimeMillis();
	}

}
