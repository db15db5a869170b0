/*
 * Color-picker selection listener that keeps a reference to the customization fragment whose style
 * the chosen colour belongs to.
 */
package app.theme.listener;

import app.preferences.ColorPickerState;

import lk.bhasha.helakuru.lite.theme.fragment.ThemeCustomizeFragment;

public class ThemeCustomizeListener
  implements ColorPickerState.SelectionListener
{
  public final ThemeCustomizeFragment fragment;

  public ThemeCustomizeListener(ThemeCustomizeFragment fragment)
  {
    this.fragment = fragment;
  }
}
