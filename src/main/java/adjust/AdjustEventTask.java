package adjust;

import ads.manager.LaunchMilestoneTracker;

/** Sends this launch's Adjust events once the server's event map (AdjustTracker.setCustomParams) is known. */
public class AdjustEventTask {

    public void execute() {
        LaunchMilestoneTracker.getInstance().recordLaunch();
    }
}
