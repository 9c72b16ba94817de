/*
 * A PairGrid whose cell (i, j) is computed on demand. valueAt3 calls computeSample, which reads x
 * from dim0 at i and y from dim1 at j and maps them through transform when one is present. It then
 * evaluates model at that point as a Grid2D and passes the result, with the two trace series and
 * the clip flag, to DenoiseVolumeProcess.maskTraceFor.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.PairGrid;
import com.valrinix.experimental.sample.Series;

import java.awt.geom.Point2D;

// 定义一个名为 TransformedSampleProcess 的类，继承自 PairGrid 类
class TransformedSampleProcess extends PairGrid {

    final Series dim0;
    final Series dim1;
    final Mapping transform;
    final BinaryRealFunction model;
    final Series dim0Trace;
    final Series dim1Trace;
    final boolean clipEnabled;
    final DenoiseVolumeProcess owner;

    // 定义一个构造方法，接收多个参数，用于初始化 TransformedSampleProcess 对象的各个属性
    TransformedSampleProcess(DenoiseVolumeProcess owner, Series volume, Series volume2, Series geomorphology, Series volume3, Mapping volume4, BinaryRealFunction geomorphology2, Series volume5, Series volume6, boolean flag) {
        // 调用父类 PairGrid 的构造方法
        super(volume, volume2);
        // 将传入的参数分别赋值给对应的属性
        this.owner = owner;
        // The third and fourth series supply sample coordinates, separate from the two series that
        // become the PairGrid axes.
        this.dim0 = geomorphology;
        this.dim1 = volume3;
        this.transform = volume4;
        this.model = geomorphology2;
        this.dim0Trace = volume5;
        this.dim1Trace = volume6;
        this.clipEnabled = flag;
    }

    // 计算指定位置的样本
    protected Grid2D computeSample(int i, int j) {
        // 通过样本网格属性获取样本点的坐标，作为初始的转换坐标
        float x = dim0.floatValueAt(i);
        float y = dim1.floatValueAt(j);
        // 如果存在转换操作，则根据转换操作将样本点坐标转换为新的坐标
        if (transform != null) {
            // With no transform, the model is sampled at the raw coordinates read from dim0 and
            // dim1.
            Point2D.Float point = transform.transformPointF(x, y);
            x = point.x;
            y = point.y;
        }
        // 通过模型属性获取转换后的样本数据，并对其进行掩码迹线处理
        return DenoiseVolumeProcess.maskTraceFor(owner, (Grid2D) model.value(x, y), dim0Trace, dim1Trace, clipEnabled);
    }

    // 重写 PairGrid 的方法，用于获取指定位置的样本数据
    @Override
    protected Object valueAt3(int i, int j) {
        return computeSample(i, j);
    }

}
