/*
 * Shows a RecyclerView with one row per server from VpnHandlers, each row holding a flag, a name
 * and a radio button. The row whose server name equals the intent's "vpn_server" extra is checked.
 * Tapping a row wraps that VpnServerInfo in a ServerInfoHolder, posts it with a plain EventBus
 * post and finishes. A plain post reaches only subscribers that are registered at that moment, so
 * the screen waiting for the choice must still be registered when the tap happens.
 */
package vpn.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import appstacks.net.flagview.FlagImageView;
import appstacks.vpn.core.VpnHandlers;
import appstacks.vpn.core.model.VpnServerInfo;

import com.belviro.security.cleanmaster.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.BaseActivity;
import unnamed.ServerInfoHolder;

/**
 * Lists the VPN core's servers with the current one ("vpn_server", a server name) checked.
 * Choosing one posts it to VpnActivity as a ServerInfoHolder and closes the list.
 */
public class SelectServerActivity extends BaseActivity {
    private List<VpnServerInfo> servers;
    private String currentServer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_server;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null when the extra is absent, and then no row is checked.
        currentServer = getIntent().getStringExtra("vpn_server");
        // The list is fetched once, in onCreate. The adapter reads this field for both the row
        // count and each row.
        servers = VpnHandlers.getInstance().getServers();
        RecyclerView rvServers = findViewById(R.id.rv_select_server);
        rvServers.setLayoutManager(new LinearLayoutManager(this));
        rvServers.setAdapter(new ServerAdapter());
    }

    /**
     * Package-private so the inner adapter's click listener can call it. finish() comes after the
     * post, so the event is out before this screen closes.
     */
    void selectServer(VpnServerInfo server) {
        EventBus.getDefault().post(new ServerInfoHolder(server));
        finish();
    }

    /**
     * An inner, non-static class, so it reads the activity's servers and currentServer directly.
     */
    class ServerAdapter extends RecyclerView.Adapter<ServerViewHolder> {
        @NonNull
        @Override
        public ServerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ServerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_server, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ServerViewHolder holder, int position) {
            VpnServerInfo server = servers.get(position);
            holder.ivFlag.setCountryCode(server.getCountryCode());
            holder.tvName.setText(server.getServerName());
            // A server with a null name is never checked. A non-null name is compared with equals,
            // and equals(null) is false, so a missing extra leaves every row unchecked.
            holder.rbSelected.setChecked(server.getServerName() != null && server.getServerName().equals(currentServer));
            // Holders are recycled, so the listener is set again on every bind and captures this
            // row's server.
            holder.itemView.setOnClickListener(v -> selectServer(server));
        }

        @Override
        public int getItemCount() {
            return servers.size();
        }
    }

    /**
     * Static holder: the three child views are looked up once per inflated row, not on every bind.
     */
    static class ServerViewHolder extends RecyclerView.ViewHolder {
        final FlagImageView ivFlag;
        final TextView tvName;
        final RadioButton rbSelected;

        ServerViewHolder(View itemView) {
            super(itemView);
            ivFlag = itemView.findViewById(R.id.iv_select_server_flag);
            tvName = itemView.findViewById(R.id.tv_select_server_name);
            rbSelected = itemView.findViewById(R.id.rb_select_server);
        }
    }
}
