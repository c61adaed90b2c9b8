/*
 * Adds source and sink accessors, a readiness check and withSink to PipelineStage.
 */
package unnamed;

import com.fasterxml.jackson.databind.JavaType;

public interface Pipeline extends PipelineStage 
{
    JavaType getSource();
    Pipeline withSink(SinkSpec sink);
    TypePosition getSink();

    boolean isReady();
}
