package app.policy;

import com.veldato.panjiang.widget.PrivatecyPolicyDialog2;

/**
 * The privacy dialog's listener until its owner sets one: the buttons then have nothing to tell.
 */
public class DefaultPolicyListener implements PrivatecyPolicyDialog2.PolicyListener {
    @Override
    public void onDisagree() {
    }

    @Override
    public void onAgree() {
    }

    @Override
    public void onViewOnly() {
    }
}
