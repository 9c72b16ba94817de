/*
 * A derived property that follows a value holding a SeismicPositionModel and exposes that model's
 * locationMapped property. derive casts the current value and delegates to selectGroup.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.util.DerivedProperty;
import com.valrinix.util.ValueWrapper;

// 从位置模型中取出其映射属性的派生属性
class ProductSourceProcess extends DerivedProperty
{
    final BodyDetectionProcess owner;

    // 在构造函数中，使用 super() 方法调用父类的构造函数，传递一个 ValueWrapper 对象作为参数
    ProductSourceProcess(BodyDetectionProcess owner, ValueWrapper positionModel) {
        super(positionModel);
        this.owner = owner;
    }

    // 返回位置模型的 locationMapped 属性
    protected ValueWrapper selectGroup(SeismicPositionModel positionModel) {
        return positionModel.locationMapped;
    }

    // 将传入的参数转换为 SeismicPositionModel 类型，并调用 selectGroup 方法获得结果
    @Override
    protected ValueWrapper derive(Object positionModel) {
        return selectGroup((SeismicPositionModel) positionModel);
    }

}
