package com.brivitro.framework.zmas.debug.property.net;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.framework.zmas.R;

import java.util.List;

import unnamed.RequestRecord;
import unnamed.RequestRecordCache;

/**
 * 请求内容: the recorded requests, oldest first; tapping one shows its headers and bodies.
 */
public class NetRequestListFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zmas_sdk_request_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rvRequests);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        List<RequestRecord> records = RequestRecordCache.getInstance().getAll();
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zmas_sdk_request, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                RequestRecord record = records.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tvRequest)).setText(
                        record.getMethod() + " " + (record.isSuccess() ? "OK" : "FAIL") + " " + record.getUrl());
                holder.itemView.setOnClickListener(v -> showDetail(record));
            }

            @Override
            public int getItemCount() {
                return records.size();
            }
        });
        return view;
    }

    private void showDetail(RequestRecord record) {
        new AlertDialog.Builder(requireContext())
                .setTitle(record.getMethod() + " " + record.getUrl())
                .setMessage(detail(record))
                .setPositiveButton("OK", null)
                .show();
    }

    static String detail(RequestRecord record) {
        return "Request headers: " + record.getRequestHeaders()
                + "\nResponse headers: " + record.getResponseHeaders()
                + "\nCost: " + record.getCostTime() + " ms, " + record.getSize() + " B"
                + "\nResponse: " + record.getResult();
    }
}
