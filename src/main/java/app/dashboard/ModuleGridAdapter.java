/*
 * Supplies a grid of module tiles, one per Module in the list. Each tile shows a square icon that
 * Glide loads and a text label. Views are recycled through a ModuleViewHolder stored in the view's
 * tag, so the icon size is computed only when a tile is first inflated. The label's language
 * follows the saved "selected_language" preference, which is read on every bind.
 */
package app.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.preferences.Language;
import app.ui.common.AppUtils;
import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.api.model.Module;
import util.prefs.PrefsHelper;

public class ModuleGridAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<Module> modules;
    public LayoutInflater inflater;

    public static class ModuleViewHolder {
        public ImageView iconView;
        public TextView labelView;

        public ModuleViewHolder(View view, Context context) {
            iconView = view.findViewById(R.id.iv_icon_component_module);
            labelView = view.findViewById(R.id.tv_label_component_module);
            int screenWidth = AppUtils.getScreenWidth(context);
            // The icon is a square one sixth of the screen width; for example, a 1080 px wide
            // screen gives 180 by 180 px.
            int iconSize = iconView.getLayoutParams().width = screenWidth / 6;
            iconView.getLayoutParams().height = iconSize;
        }
    }

    public ModuleGridAdapter(Context context, ArrayList<Module> modulesNew) {
        this.context = context;
        this.modules = modulesNew;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.modules.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ModuleViewHolder holder;
        Module module = this.modules.get(i);
        if (view == null) {
            view = this.inflater.inflate(R.layout.component_module, viewGroup, false);
            holder = new ModuleViewHolder(view, this.context);
            view.setTag(holder);
        } else {
            // A recycled view already carries the holder that was stored in its tag when it was
            // inflated.
            holder = (ModuleViewHolder) view.getTag();
        }
        // Only an exact match with Language.si's name selects the Sinhala module name; a missing
        // preference reads as "" and shows the English name.
        String label = PrefsHelper.getString(this.context, "selected_language", "").equals(Language.si.name()) ? module.getModule() : module.getModuleEn();
        holder.labelView.setText(label);
        com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(this.context);
        // Caching both original and resized images on disk lets icons that scroll back into view
        // load without fetching again.
        requestManager.setDefaultRequestOptions(new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL));
        requestManager.load(module.getIcon()).into(holder.iconView);
        return view;
    }
}
