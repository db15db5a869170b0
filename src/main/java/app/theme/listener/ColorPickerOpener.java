/*
 * Click handler that builds a colour-grid dialog for the fragment's text colour. A fresh picker
 * state carries the callback, the grid adapter and item listener share that state, OK hands it to
 * ThemeApplyClickListener, and Cancel to DismissClickListener. Nothing is shown when the fragment
 * has no context.
 */
package app.theme.listener;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.preferences.ColorGridAdapter;
import app.preferences.ColorPickerState;
import app.preferences.DismissClickListener;
import app.preferences.SelectionChangeListener;
import app.preferences.ThemeApplyClickListener;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.theme.fragment.ThemeCustomizeFragment;

public final class ColorPickerOpener
  implements View.OnClickListener
{
  public final ThemeCustomizeFragment fragment;
  public final ColorPickerState.SelectionListener callback;

  public ColorPickerOpener(ThemeCustomizeFragment fragment, ColorPickerState.SelectionListener callback)
  {
    this.fragment = fragment;
    this.callback = callback;
  }
  
  @Override
  public final void onClick(View view)
  {
    // A new state is made for each click, so a selection does not carry over between openings.
    ColorPickerState pickerState = new ColorPickerState();
    pickerState.selectionListener = callback;
    Context context = fragment.getContext();
    int currentColor = fragment.style.textColor;
    if (context != null)
    {
      LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Sizes scale by xdpi/160, so at an xdpi of 320 a cell is 48 px and its padding 8 px.
      int cellSize = Math.round(context.getResources().getDisplayMetrics().xdpi / 160.0F * 24.0F);
      int cellPadding = Math.round(context.getResources().getDisplayMetrics().xdpi / 160.0F * 4.0F);
      Dialog dialog = new Dialog(context);
      LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.dialog_color_picker, null);
      GridView colorGrid = layout.findViewById(R.id.color_grid);
      Button okButton = layout.findViewById(R.id.key_back_ok);
      Button cancelButton = layout.findViewById(R.id.key_back_cancel);
      SeekBar opacityBar = layout.findViewById(R.id.key_back_seeker);
      TextView opacityText = layout.findViewById(R.id.opacity_text);
      BaseAdapter adapter = new ColorGridAdapter(pickerState, context, cellSize, cellPadding);
      colorGrid.setAdapter(adapter);
      // Ten colours per row.
      colorGrid.setNumColumns(10);
      colorGrid.setOnItemClickListener(new SelectionChangeListener(pickerState, adapter));
      // The opacity controls are hidden.
      opacityBar.setVisibility(View.GONE);
      opacityText.setVisibility(View.GONE);
      // Preselect the current color in the grid
      int index = 0;
      for (;;)
      {
        int[] colors = ColorPickerState.colors;
        if (index >= colors.length) {
          break;
        }
        if (currentColor == colors[index])
        {
          pickerState.selectedIndex = index;
          // Redraws the grid so the preselected cell shows as selected.
          adapter.notifyDataSetChanged();
          break;
        }
        index += 1;
      }
      okButton.setOnClickListener(new ThemeApplyClickListener(pickerState, true, dialog));
      cancelButton.setOnClickListener(new DismissClickListener(pickerState, dialog));
      dialog.setContentView(layout);
      dialog.show();
    }
  }
}
