package com.valrinix.experimental.viewer.model.process;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// 定义一个名为 ChangeRefreshListener 的类，实现了 ChangeListener 接口
class ChangeRefreshListener implements ChangeListener
{
    final VelocityConversionProcess owner;

    // 将外部传入的 VelocityConversionProcess 对象赋值给 this.owner
    ChangeRefreshListener(VelocityConversionProcess owner) {
        this.owner = owner;
    }

    // 定义一个名为 stateChanged 的方法，用于响应状态变化
    @Override
    public void stateChanged(ChangeEvent changeevent) {
        // 通过调用 refreshDataClassOf 方法刷新所属处理对象
        VelocityConversionProcess.refreshDataClassOf(owner);
    }

}
