/*
 * Keeps a map from item-view id to an IApplyBinding and drives all of them against one ActiveView
 * and one shared VariableContainer. startApplying looks up each id's item view through the
 * ActiveView, makes it the binding's target, then binds it to the variable container; stopApplying
 * unbinds each one. A binding added after startApplying is not attached until the next call to
 * startApplying.
 */
package com.meizu.flyme.activeview.databinding;

import com.meizu.flyme.activeview.databinding.interfaces.IActiveViewApplying;
import com.meizu.flyme.activeview.databinding.interfaces.IApplyBinding;
import com.meizu.flyme.activeview.views.ActiveView;

import java.util.HashMap;
import java.util.Map;

public class BindingContainer implements IActiveViewApplying {
    private ActiveView mActiveView;
    /**
     * Keyed by item-view id, so adding a second binding under the same id replaces the first.
     */
    private Map<String, IApplyBinding> mDataBindingWrapperMap;
    private VariableContainer mVariableContainer;
    public BindingContainer(ActiveView view,VariableContainer variableContainer){
        mActiveView = view;
        mVariableContainer = variableContainer;
        mDataBindingWrapperMap = new HashMap<String,IApplyBinding>();
    }

    @Override
    public void startApplying(){
        if(mDataBindingWrapperMap.size() > 0){
            for(Map.Entry<String, IApplyBinding> entry : mDataBindingWrapperMap.entrySet()){
                String id = entry.getKey();
                IApplyBinding binding = entry.getValue();
                // The target is looked up again on every start, so the view found is whatever the
                // ActiveView holds for that id at that moment.
                binding.setTarget(mActiveView.getItemViewById(id));
                binding.bind(mVariableContainer);
            }
        }
    }

    @Override
    public void stopApplying() {
        if(mDataBindingWrapperMap.size() > 0){
            for(Map.Entry<String, IApplyBinding> entry : mDataBindingWrapperMap.entrySet()){
                IApplyBinding binding = entry.getValue();
                binding.unBind();
            }
        }
    }


    /**
     * A null id or a null binding is silently ignored.
     */
    public void addDataBinding(String id,IApplyBinding binding){
        if(id != null && binding != null){
            mDataBindingWrapperMap.put(id, binding);
        }
    }

    public void clearDataBinding() {
        if (mDataBindingWrapperMap != null) {
            mDataBindingWrapperMap.clear();
        }
    }
}
