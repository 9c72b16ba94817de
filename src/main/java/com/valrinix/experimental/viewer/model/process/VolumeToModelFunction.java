package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeProduct;

import fj.F;

// 定义一个名为 VolumeToModelFunction 的类，实现了 fj.F 接口
class VolumeToModelFunction implements F {

    final BodyDetectionProcess owner;

    // 构造方法，将 BodyDetectionProcess 对象赋值给 this.owner
    VolumeToModelFunction(BodyDetectionProcess owner) {
        this.owner = owner;
    }

    // 将 AbstractVolumeProduct 对象转换为 VolumeModel 对象
    public VolumeModel toModelBrick(AbstractVolumeProduct volumeModel) {
        return volumeModel.getProductContext();
    }

    // 实现 f 方法，将 AbstractVolumeProduct 对象转换为 VolumeModel 对象
    @Override
    public Object f(Object volumeModel) {
        return toModelBrick((AbstractVolumeProduct) volumeModel);
    }

}
