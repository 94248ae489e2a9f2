// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, support-library flavour); not the library itself.
package net.lucode.hackware.magicindicator.abs;

/** A navigator shown by MagicIndicator; it follows the pager's page changes. */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Called when the navigator is put into a MagicIndicator; it builds its views then. */
    void onAttachToMagicIndicator();
}
