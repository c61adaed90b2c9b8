package com.brivitro.framework.zmas.debug.property.net;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitro.framework.zmas.R;

import unnamed.RequestRecord;
import unnamed.RequestRecordCache;

/**
 * 消耗时间: each recorded request's time, slowest first, and the total.
 */
public class NetRequestTraceFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zmas_sdk_request_trace, container, false);
        StringBuilder lines = new StringBuilder();
        long total = 0;
        java.util.List<RequestRecord> records = RequestRecordCache.getInstance().getAll();
        records.sort((a, b) -> Long.compare(b.getCostTime(), a.getCostTime()));
        for (RequestRecord record : records) {
            total += Math.max(0, record.getCostTime());
            lines.append(record.getCostTime()).append(" ms  ").append(record.getMethod()).append(' ').append(record.getUrl()).append('\n');
        }
        ((TextView) view.findViewById(R.id.tvTotal)).setText(total + " ms");
        ((TextView) view.findViewById(R.id.tvTrace)).setText(lines);
        return view;
    }
}
