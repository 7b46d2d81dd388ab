/*
 * Lets the user pick which lights belong to a mesh group, then saves that choice. showMeshGroup
 * must be called before the list is used or confirmed, because it sets the group and the candidate
 * lights and copies the group's members into selectGroupDeviceList, the working selection. Tapping
 * a row toggles that light in the selection and redraws the list. On confirm, an empty selection
 * is rejected and a group with no name asks for one. saveGroup then sends add or remove commands
 * to each light, stores the group and its member rows, and calls the confirm callback.
 */
package com.bririvio.daylight;

import android.content.Context;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class SelectGroupDeviceView extends ConstraintLayout {
    private Context context;
    /**
     * Holds the working selection, one entry per selected light, matched by meshAddress. Taps
     * change it, and it is written back to the group only in saveGroup.
     */
    private ArrayList<MeshGroupDevice> selectGroupDeviceList;
    private MeshGroup meshGroup;
    /**
     * showMeshGroup replaces this with the caller's list, so from then on the adapter reads that
     * list directly.
     */
    private ArrayList<Light> lightList = new ArrayList<>();
    private ListViewAdapter adapter;
    private Button cancelBtn;
    /**
     * Must be set before any save, since saveGroup ends by calling it.
     */
    private ConfirmClickEvent confirmClickEvent;

    public SelectGroupDeviceView(Context context) {
        super(context);
        initView(context);
    }

    public SelectGroupDeviceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectGroupDeviceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        lightList = new ArrayList<>();
        selectGroupDeviceList = new ArrayList<>();

        // Inflating with attach set to true makes the layout a child of this view. The cancel
        // button is kept in a field so that setCancelClickEvent can attach a listener to it later.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_view_select_group_device, this, true);
        ListView lightLV = view.findViewById(R.id.pvsgd_device_lv);
        adapter = new ListViewAdapter();
        lightLV.setAdapter(adapter);

        cancelBtn = view.findViewById(R.id.pvsgd_cancel_btn);

        Button confirmBtn = view.findViewById(R.id.pvsgd_confirm_btn);
        confirmBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmAction();
            }
        });
    }

    /**
     * The view gives the cancel button no listener of its own, so cancel does nothing until the
     * caller supplies one here.
     */
    public void setCancelClickEvent(OnClickListener cancelClickEvent) {
        cancelBtn.setOnClickListener(cancelClickEvent);
    }

    private void confirmAction() {
        // An empty selection only shows a tip, and nothing is saved.
        if (selectGroupDeviceList.size() == 0) {
            TipDialog tipDialog = new TipDialog(context);
            tipDialog.setTip(context.getString(R.string.group_no_light));
            tipDialog.show();
        } else {
            // An empty group name marks a new group. The name dialog's confirm saves with newGroup
            // set to true, which leads to an insert, while a named group is saved as an update. If
            // the entered name is empty, a tip is shown and nothing is saved, and the dialog is
            // dismissed in both cases.
            if (meshGroup.groupName.length() == 0) {
                final EditNameDialog editName = new EditNameDialog(context);
                editName.showTitle(context.getString(R.string.edit_name));
                editName.setConfirmClickEvent(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = editName.getName();
                        if (name.isEmpty()) {
                            TipDialog tipDialog = new TipDialog(context);
                            tipDialog.setTip(context.getString(R.string.enter_group_name));
                            tipDialog.show();
                        } else {
                            meshGroup.groupName = name;
                            saveGroup(true);
                        }
                        editName.dismiss();
                    }
                });
                editName.show();
            } else {
                saveGroup(false);
            }
        }
    }

    /**
     * Every light in lightList gets a command: add if it is selected, delete if not. Lights
     * dropped from the selection are therefore removed from the group address on the mesh as well,
     * before either database is written.
     */
    private void saveGroup(boolean newGroup) {
        Light light;
        int LightCount = lightList.size();
        for (int i = 0; i < LightCount; i++) {
            light = lightList.get(i);
            if (isLightSelect(light)) {
                light.addDeviceToGroup(light.meshAddress, meshGroup.groupAddress);
            } else {
                light.deleteDeviceFromGroup(light.meshAddress, meshGroup.groupAddress);
            }
        }
        // The group takes a copy, so later edits in the picker, or showing this group again,
        // leave its list alone.
        meshGroup.groupDeviceList = new ArrayList<>(selectGroupDeviceList);

        MeshGroupDatabase meshGroupDatabase = new MeshGroupDatabase(context);
        // Opens the database before the insert or update, and it is closed again once the group
        // row is written.
        meshGroupDatabase.getWritableDatabase();
        if (newGroup) {
            meshGroupDatabase.insert(meshGroup);
        } else {
            meshGroupDatabase.update(meshGroup);
        }
        meshGroupDatabase.close();

        MeshGroupDeviceDatabase meshGroupDeviceDatabase = new MeshGroupDeviceDatabase(context);
        meshGroupDeviceDatabase.getWritableDatabase();
        // Removes every stored member row for this groupId before inserting the selection, so the
        // table ends up holding exactly the current members. For example, stored A and B with
        // selection B and C leaves rows B and C.
        meshGroupDeviceDatabase.deleteGroupDevice(meshGroup.groupId);
        int size = selectGroupDeviceList.size();
        for (int j = 0; j < size; j++) {
            meshGroupDeviceDatabase.insert(selectGroupDeviceList.get(j));
        }
        meshGroupDeviceDatabase.close();

        confirmClickEvent.confirmClick();
    }

    public void setConfirmClickEvent(ConfirmClickEvent confirmClickEvent) {
        this.confirmClickEvent = confirmClickEvent;
    }

    /**
     * Clears and refills the list instead of assigning it, so toggling rows never changes
     * meshGroup.groupDeviceList before a save.
     */
    public void showMeshGroup(MeshGroup meshGroup, ArrayList<Light> lightList) {
        this.meshGroup = meshGroup;
        this.lightList = lightList;
        selectGroupDeviceList.clear();
        selectGroupDeviceList.addAll(meshGroup.groupDeviceList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Matches only by meshAddress, not by object identity, so a newly created entry counts as
     * selected for its light. It returns false for an empty selection.
     */
    private boolean isLightSelect(Light light) {
        boolean isLightSelected = false;
        int size = selectGroupDeviceList.size();
        for (int i = 0; i < size; ++i) {
            if (selectGroupDeviceList.get(i).meshAddress == light.meshAddress) {
                isLightSelected = true;
                break;
            }
        }
        return isLightSelected;
    }

    class ListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return lightList.size();
        }

        @Override
        public Object getItem(int position) {
            return lightList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused. The name, icon and click listener are set again on every
            // call, so the row always reflects the light now at that position.
            if (convertView == null) {
                LayoutInflater factory = LayoutInflater.from(context);
                convertView = factory.inflate(R.layout.item_select_group_device, null);
            }

            final Light light = lightList.get(position);

            TextView nameTV = convertView.findViewById(R.id.isgd_name_tv);
            nameTV.setText(light.name);

            ImageView iv = convertView.findViewById(R.id.isgd_select_status_iv);
            if (isLightSelect(light)) {
                iv.setImageResource(R.drawable.select);
            } else {
                iv.setImageResource(R.drawable.unselect);
            }

            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeMeshGroupDeviceSelectStatus(light);
                    // Redraws every row, so the select icons follow the toggled selection.
                    adapter.notifyDataSetChanged();
                }
            });

            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            // A single row type means any recycled view fits any position.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        /**
         * On deselect, the earlier isLightSelect check guarantees the scan finds the entry with
         * this address, so that entry is what gets removed. On select, the new entry carries the
         * light's address and the group's groupId, ready to be inserted as a member row on save.
         */
        private void changeMeshGroupDeviceSelectStatus(Light light) {
            if (isLightSelect(light)) {
                MeshGroupDevice meshGroupDevice = new MeshGroupDevice();
                int size = selectGroupDeviceList.size();
                for (int i = 0; i < size; i++) {
                    MeshGroupDevice device = selectGroupDeviceList.get(i);
                    if (device.meshAddress == light.meshAddress) {
                        meshGroupDevice = device;
                        break;
                    }
                }
                selectGroupDeviceList.remove(meshGroupDevice);
            } else {
                MeshGroupDevice meshGroupDevice = new MeshGroupDevice();
                meshGroupDevice.meshAddress = light.meshAddress;
                meshGroupDevice.groupId = meshGroup.groupId;
                selectGroupDeviceList.add(meshGroupDevice);
            }
        }
    }

    public interface ConfirmClickEvent {
        void confirmClick();
    }
}
