/*
 * Serves as both brick factory and transformation selector for an AngleStackProcess. create
 * ignores its four indices and returns this, so all bricks share one selector. processorFor builds
 * a StackRotationProcess$StackVolumeProcessor$1 from this factory and its second index only.
 * getSpec exposes the owner's output grid. The private constructor is reached through the
 * package-visible one that takes a ProcessToken.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.process.BrickProcessFactory;
import com.valrinix.experimental.seismic.process.GatherTransformationProcess;
import com.valrinix.experimental.seismic.process.GatherTransformationSelector;

// 堆叠数据块处理类，实现了BrickProcessFactory和GatherTransformationSelector接口
final class StackBrickProcessorFactory implements BrickProcessFactory, GatherTransformationSelector
{
    final AngleStackProcess owner;

    private StackBrickProcessorFactory(AngleStackProcess owner)
    {
        this.owner = owner;
    }

    // 所有数据块共用自身作为选择器
    @Override
    public GatherTransformationSelector create(int i, int i1, int i2, int i3)
    {
        return this;
    }

    // 为指定位置创建道集转换处理器
    @Override
    public GatherTransformationProcess.GatherTransformationBrickProcessor processorFor(
            int i1,
            final int i2)
    {
        return new StackRotationProcess$StackVolumeProcessor$1(this, i2);
    }

    // 返回所属处理的输出网格
    @Override
    public Series getSpec()
    {
        return AngleStackProcess.outputGridOf(owner);
    }

    StackBrickProcessorFactory(AngleStackProcess owner, ProcessToken token)
    {
        this(owner);
    }
}
