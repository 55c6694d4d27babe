// Stand-in for the Lyrebird photo-effect library's effect list adapter: one square name tile per effect.
package com.lyrebirdstudio.lyrebirdlibrary;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class e extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Tap on an effect. */
    public interface a {
        void a(int position);
    }

    /** Second tap listener, set with a(b). */
    public interface b {
        void a(int position);
    }

    private final String[] names;
    private final a listener;
    private b second;
    private final int colourRes, size;

    /** Lists names as size-px tiles, text in colourRes; the second colour and the flag are unused. */
    public e(String[] names, a listener, int colourRes, int selectedColourRes, int size, boolean flag) {
        this.names = names;
        this.listener = listener;
        this.colourRes = colourRes;
        this.size = size;
    }

    public void a(b listener) {
        second = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setGravity(Gravity.CENTER);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(names[position]);
        view.setTextColor(ContextCompat.getColor(view.getContext(), colourRes));
        view.setOnClickListener(v -> {
            int n = holder.getAdapterPosition();
            listener.a(n);
            if (second != null)
                second.a(n);
        });
    }

    @Override
    public int getItemCount() {
        return names.length;
    }
}
