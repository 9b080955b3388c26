package player.options;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import app.util.Converter;
import player.core.PlayerHost;

import java.util.ArrayList;
import java.util.List;

/**
 * A single-choice dialog over the options of one player setting. The arguments hold "title",
 * "allowDisable", "items" (labels from buildOptions) and "selected"; a pick hands the matching
 * option to apply. With allowDisable the first row stands for null (no selection).
 */
public abstract class OptionPage<T> extends DialogFragment {
    public PlayerHost playerView;

    public abstract void apply(PlayerHost host, T item);

    public abstract List<T> getOptions(PlayerHost host);

    public void setPlayerView(PlayerHost host) {
        this.playerView = host;
    }

    /**
     * Labels every option with the converter; with allowDisable a null entry comes first.
     * selected is the index of current, or -1 when it is not among the options.
     */
    public DialogOptions<T> buildOptions(T current, List<T> options, Converter<T, String> converter, boolean allowDisable) {
        List<T> all = new ArrayList<>();
        if (allowDisable) {
            all.add(null);
        }
        all.addAll(options);
        DialogOptions<T> result = new DialogOptions<>();
        result.items = new String[all.size()];
        result.selected = -1;
        for (int i = 0; i < all.size(); i++) {
            T option = all.get(i);
            result.items[i] = converter.convert(option);
            if (option == null ? current == null : option.equals(current)) {
                result.selected = i;
            }
        }
        return result;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        final boolean allowDisable = arguments.getBoolean("allowDisable", false);
        return new AlertDialog.Builder(getActivity())
                .setTitle(arguments.getString("title"))
                .setSingleChoiceItems(arguments.getStringArray("items"), arguments.getInt("selected", -1), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (playerView != null) {
                            int index = allowDisable ? which - 1 : which;
                            apply(playerView, index < 0 ? null : getOptions(playerView).get(index));
                        }
                        dismiss();
                    }
                })
                .create();
    }

    public static class DialogOptions<T> {
        public String[] items;
        public int selected;
    }
}
