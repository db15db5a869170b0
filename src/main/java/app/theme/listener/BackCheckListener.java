/*
 * On a toggle, marks the customization fragment as changed, copies the checked state into its
 * style's animated flag and refreshes the preview.
 */
package app.theme.listener;

import android.widget.CompoundButton;

import lk.bhasha.helakuru.lite.theme.fragment.ThemeCustomizeFragment;

public final class BackCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  public final ThemeCustomizeFragment fragment;

  public BackCheckListener(ThemeCustomizeFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    // Reads the state from the button itself rather than from the isChecked argument.
    boolean checked = button.isChecked();
    fragment.dirty = true;
    fragment.style.animated = checked;
    fragment.applyPreview();
  }
}
