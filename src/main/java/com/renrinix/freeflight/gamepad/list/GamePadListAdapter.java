package com.renrinix.freeflight.gamepad.list;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists gamepads that the user has not selected; an empty list still shows one row carrying the
 * "no remotes" text.
 */
public class GamePadListAdapter extends RecyclerView.Adapter<GamePadListAdapter.GamePadViewHolder> {

    private final static String TAG = "GamePadDiscoveryListAdapter";

    @Nullable
    private IListener mListener;

    @NonNull
    private final List<GamePad> mGamePads = new ArrayList<>();

    public GamePadListAdapter() {
    }

    public void registerListener(@NonNull IListener listener) {
        mListener = listener;
    }

    /**
     * Only clears the listener if it is the same instance, so an older listener cannot unregister
     * a newer one.
     */
    public void unregisterListener(@NonNull IListener listener) {
        if (mListener == listener) {
            mListener = null;
        }
    }

    @Override
    public GamePadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // инфлейт вью айтема, создание вью холдера и установка для него лисенера
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discovered_remote, parent, false);
        final GamePadViewHolder viewHolder = new GamePadViewHolder(itemView);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position can be NO_POSITION while the adapter is being refreshed, so it is
                // checked before indexing.
                int position = viewHolder.getAdapterPosition();
                // With an empty list the single row is the placeholder, so clicking it selects
                // nothing.
                if (position == RecyclerView.NO_POSITION || mGamePads.size() == 0) {
                    // если в холдере лежит элемент с пустым контентом - ничего не делаем
                    return;
                } else {
                    // если все адекватно - берем геймпад и передаем его лисенеру
                    GamePad gamePad = mGamePads.get(position);
                    if (mListener != null) {
                        mListener.onGamePadSelected(gamePad);
                    }
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GamePadViewHolder holder, int position) {
        // A null gamepad makes the holder show the placeholder row, which pairs with getItemCount
        // never returning less than 1.
        if (position == RecyclerView.NO_POSITION) return;
        // заполняем холдер значениями геймпада из списка (или пустым состоянием, если список пуст)
        holder.update(mGamePads.size() > 0 ? mGamePads.get(position) : null);
    }

    @Override
    public int getItemCount() {
        // возвращаем количество названий контроллеров - минимум 1, что означает что геймпад отсутствует
        return Math.max(mGamePads.size(), 1);
    }

    /**
     * Lists currentRemotes followed by previousRemotes. The list is rebuilt fully, so every
     * row is redrawn.
     */
    public void update(@NonNull List<GamePad> currentRemotes, @NonNull List<GamePad> previousRemotes) {
        mGamePads.clear();
        addToGamePadList(currentRemotes);
        addToGamePadList(previousRemotes);
        notifyDataSetChanged();
    }

    // добавляем в список геймпадов геймпад из подаваемого списка, при условии, что гейпмад не выбран юзером
    private void addToGamePadList(@NonNull List<GamePad> gamePads) {
        for (GamePad gamePad : gamePads) {
            // Selected gamepads are left out of the list, so the user cannot pick the current one
            // again.
            if (!gamePad.isSelected()) {
                mGamePads.add(gamePad);
            }
        }
    }

    /**
     * Drops the listener so later clicks reach nobody; the gamepad list is kept.
     */
    public void close() {
        mListener = null;
    }

    protected static class GamePadViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        private final TextView mDroneNameTextView;
        @NonNull
        private final View mStatusView;
        @NonNull
        private final TextView mNoDronesTextView;

        public GamePadViewHolder(@NonNull View itemView) {
            super(itemView);
            mDroneNameTextView = (TextView) itemView.findViewById(R.id.text_remote_name);
            mStatusView = itemView.findViewById(R.id.view_known_status);
            mNoDronesTextView = (TextView) itemView.findViewById(R.id.text_no_remotes);
            Context context = itemView.getContext();
            FontUtils.applyFont(context, mDroneNameTextView);
            FontUtils.applyFont(context, mNoDronesTextView);
        }

        public void update(@Nullable GamePad gamePad) {
            // если геймпад не был подан - это невалидное значение
            boolean invalid = gamePad == null;

            // невалидное вью показывает только текст об отсутствии геймпадов
            mDroneNameTextView.setVisibility(invalid ? View.GONE : View.VISIBLE);
            mStatusView.setVisibility(invalid ? View.GONE : View.VISIBLE);
            mNoDronesTextView.setVisibility(invalid ? View.VISIBLE : View.GONE);
            // Disabling the placeholder row stops it from showing a pressed state. Its click
            // listener still runs, so the check in onClick is still needed.
            itemView.setEnabled(!invalid);

            // а если мы имеем валидное вью - заносим в него значения
            if (!invalid) {
                mDroneNameTextView.setText(gamePad.getName());
            }
        }
    }

    public interface IListener {
        void onGamePadSelected(@NonNull GamePad gamePad);
    }


}
