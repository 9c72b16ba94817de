package com.valrinix.experimental.viewer;

import com.valrinix.util.SystemUtils;
import com.sun.opengl.util.BufferUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.media.opengl.GL;

import org.apache.commons.io.IOUtils;

// Compiles and links GLSL vertex/fragment shader programs from resource sources.
public class ShaderProgram {

    private final Map vertexSources;
    private final Map fragmentSources;

    private int programId = -1;
    private boolean dirty = true;
    private String lastValidationLog;
    private String headerSource;
    private long lastCheckTime;
    private static String[] decodedStrings = new String[]{
            ShaderProgram.decodeString(ShaderProgram.toXorChars("")),
            ShaderProgram.decodeString(ShaderProgram.toXorChars("")),
            ShaderProgram.decodeString(ShaderProgram.toXorChars("")),
            ShaderProgram.decodeString(ShaderProgram.toXorChars("")),
            ShaderProgram.decodeString(ShaderProgram.toXorChars("")),
            ShaderProgram.decodeString(ShaderProgram.toXorChars("")),
            ShaderProgram.decodeString(ShaderProgram.toXorChars("")),
            ShaderProgram.decodeString(ShaderProgram.toXorChars(""))};

    public ShaderProgram( String vertexFile, String fragmentFile) {
        this( Collections.singletonList( vertexFile), Collections.singletonList( fragmentFile) );
    }

    public ShaderProgram( List vertexFiles, List fragmentFiles) {
        vertexSources = new LinkedHashMap();
        fragmentSources = new LinkedHashMap();
        for (String vertexFile : (List<String>) vertexFiles) {
            vertexSources.put( vertexFile, null);
        }
        for (String fragmentFile : (List<String>) fragmentFiles) {
            fragmentSources.put( fragmentFile, null);
        }
    }

    public void setHeader(String[] lines) {
        boolean debug = ShaderUniformListener.dirty;
        int size = lines.length;
        if (size == 0) {
            headerSource = null;
            if (!debug) {
                dirty = true;
                return;
            }
        }
        headerSource = "";
        int i = 0;
        while (i < lines.length) {
            headerSource = headerSource + lines[i] + "\n";
            ++i;
            if (debug) {
                break;
            }
        }
        headerSource = headerSource + "\n";
        dirty = true;
    }

    public synchronized void invalidate() {
        programId = -1;
    }

    public synchronized int getProgram(GL gl) {
        boolean relink = programId < 0 || !gl.glIsProgram(programId) || dirty;
        if (relink) {
            reloadSources();
        }
        if ((!relink || ShaderUniformListener.dirty)
                && SystemUtils.assertionsChecked && System.currentTimeMillis() - lastCheckTime > 10000) {
            // periodically picks up changed shader sources
            relink = reloadSources();
            lastCheckTime = System.currentTimeMillis();
        }
        if (relink) {
            programId = linkProgram(gl);
            if (PropertyGroups.LOGGER.isLoggable(Level.FINE)) {
                PropertyGroups.LOGGER.info( String.format( decodedStrings[5], programId,
                        joinNames(vertexSources.keySet()), joinNames(fragmentSources.keySet())));
            }
        }
        dirty = false;
        return programId;
    }

    public synchronized int use(GL gl) {
        gl.glUseProgram(programId);
        return programId;
    }

    public void validate(GL gl) {
        if (SystemUtils.assertionsChecked) {
            logValidation(gl);
        }
    }

    private int linkProgram(GL gl) {
        int vertexShaderId = compileShader(gl, GL.GL_VERTEX_SHADER, vertexSources);
        int fragmentShaderId = compileShader(gl, GL.GL_FRAGMENT_SHADER, fragmentSources);
        return linkShaders(gl, vertexShaderId, fragmentShaderId);
    }

    private int compileShader(GL gl, int type, Map source) {
        boolean debug = ShaderUniformListener.dirty;
        String[] sources = toStringArray(source.values());
        if (headerSource != null) {
            String[] newSources = new String[sources.length + 1];
            newSources[0] = headerSource;
            int i = 0;
            while (i < sources.length) {
                newSources[i + 1] = sources[i];
                ++i;
                if (debug) {
                    break;
                }
            }
            sources = newSources;
        }
        int shaderId = gl.glCreateShader(type);
        gl.glShaderSource(shaderId, sources.length, sources, (int[])null, 0);
        gl.glCompileShader(shaderId);
        IntBuffer result = BufferUtil.newIntBuffer(1);
        gl.glGetShaderiv(shaderId, GL.GL_COMPILE_STATUS, result);
        if (result.get() != 1) {
            String error = getShaderInfoLog(gl, shaderId);
            String sourceNames = joinNames(source.keySet());
            throw new RuntimeException(decodedStrings[0] + sourceNames + "\n" + error);
        }
        if (SystemUtils.assertionsChecked) {
            String error = getShaderInfoLog(gl, shaderId);
            if (error.length() > 0) {
                String sourceNames = joinNames(source.keySet());
                PropertyGroups.LOGGER.info(decodedStrings[1] + sourceNames + "\n" + error);
            }
        }
        return shaderId;
    }

    private int linkShaders(GL gl, int vertexShaderId, int fragmentShaderId) {
        int program = gl.glCreateProgram();
        gl.glAttachShader(program, vertexShaderId);
        gl.glAttachShader(program, fragmentShaderId);
        gl.glLinkProgram(program);
        String error;
        IntBuffer result = BufferUtil.newIntBuffer(1);
        gl.glGetProgramiv(program, GL.GL_LINK_STATUS, result);
        if (result.get() != 1) {
            error = getProgramInfoLog(gl, program);
            String vertexSourceNames = joinNames(vertexSources.keySet());
            String fragmentSourceNames = joinNames(fragmentSources.keySet());
            throw new RuntimeException(decodedStrings[3] + vertexSourceNames + decodedStrings[2] + fragmentSourceNames + "\n" + error);
        }
        if (SystemUtils.assertionsChecked) {
            error = getProgramInfoLog(gl, program);
            if (error.length() > 0) {
                String vertexSourceNames = joinNames(vertexSources.keySet());
                String fragmentSourceNames = joinNames(fragmentSources.keySet());
                PropertyGroups.LOGGER.info(decodedStrings[4] + vertexSourceNames + decodedStrings[2] + fragmentSourceNames + "\n" + error);
            }
        }
        return program;
    }

    private void logValidation(GL gl) {
        gl.glValidateProgram(programId);
        String infoLog = getProgramInfoLog(gl, programId);
        IntBuffer result = BufferUtil.newIntBuffer(1);
        gl.glGetProgramiv(programId, GL.GL_VALIDATE_STATUS, result);
        if (result.get() != 1) {
            new Exception(decodedStrings[7] + describeSources() + "\n" + infoLog).printStackTrace();
            if (!ShaderUniformListener.dirty) {
                return;
            }
        }
        if (infoLog.length() > 0 && (lastValidationLog == null || !lastValidationLog.equals(infoLog))) {
            lastValidationLog = infoLog;
            PropertyGroups.LOGGER.info(decodedStrings[6] + describeSources() + "\n" + infoLog);
        }
    }

    private String describeSources() {
        String vertexSourceNames = joinNames(vertexSources.keySet());
        String fragmentSourceNames = joinNames(fragmentSources.keySet());
        String sourceNames = vertexSourceNames + decodedStrings[2] + fragmentSourceNames;
        return sourceNames;
    }

    private String getShaderInfoLog(GL gl, int shaderId) {
        IntBuffer result = BufferUtil.newIntBuffer(1);
        gl.glGetShaderiv(shaderId, GL.GL_INFO_LOG_LENGTH, result);
        int logLength = result.get();
        if (logLength <= 1) {
            return "";
        }
        ByteBuffer infoLog = BufferUtil.newByteBuffer(logLength);
        result.flip();
        gl.glGetShaderInfoLog(shaderId, logLength, result, infoLog);
        byte[] infoBytes = new byte[logLength];
        infoLog.get(infoBytes);
        return new String(infoBytes);
    }

    private String getProgramInfoLog(GL gl, int program) {
        IntBuffer result = BufferUtil.newIntBuffer(1);
        gl.glGetProgramiv(program, GL.GL_INFO_LOG_LENGTH, result);
        int logLength = result.get();
        if (logLength <= 1) {
            return "";
        }
        ByteBuffer infoLog = BufferUtil.newByteBuffer(logLength);
        result.flip();
        gl.glGetProgramInfoLog(program, logLength, result, infoLog);
        byte[] infoBytes = new byte[logLength];
        infoLog.get(infoBytes);
        return new String(infoBytes);
    }

    private String[] toStringArray(Collection list) {
        ArrayList temp = new ArrayList(list);
        return (String[])temp.toArray(new String[list.size()]);
    }

    private String joinNames(Collection source) {
        boolean debug = ShaderUniformListener.dirty;
        StringBuilder result = new StringBuilder();
        for (String s : (Collection<String>) source) {
            if (result.length() > 0) {
                result.append(decodedStrings[2]);
            }
            result.append(s);
            if (!debug) continue;
            break;
        }
        return result.toString();
    }

    private boolean reloadSources() {
        return reloadMap(vertexSources) | reloadMap(fragmentSources);
    }

    // Re-reads every source of the map; true if any of them changed.
    private boolean reloadMap(Map sources) {
        boolean debug = ShaderUniformListener.dirty;
        boolean changed = false;
        ArrayList<String> keys = new ArrayList<String>(sources.keySet());
        for (String path : keys) {
            String contents = readSource(path);
            if (!contents.equals(sources.get(path))) {
                changed = true;
                sources.put( path, contents);
            }
            if (!debug) continue;
            break;
        }
        return changed;
    }

    private String readSource(String path) {
        boolean debug = ShaderUniformListener.dirty;
        InputStreamReader sourceIn = null;
        try {
            sourceIn = new InputStreamReader(ResourceLocator.openResource( path));
            BufferedReader bufferedSource = new BufferedReader(sourceIn);
            StringWriter out = new StringWriter();
            String line;
            while ((line = bufferedSource.readLine()) != null) {
                out.write(line);
                out.write("\n");
                if (debug) {
                    break;
                }
            }
            return out.getBuffer().toString();
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }
        finally {
            IOUtils.closeQuietly(sourceIn);
        }
    }

    private static String decodeString(char[] arg) {
        int n = arg.length;
        for (int i = 0; n > i; ++i) {
            arg[i] = (char)(arg[i] ^ "Xy\u0005w\u001d".charAt(i % 5));
        }
        return new String( arg).intern();
    }

    private static char[] toXorChars(String x) {
        char[] x0 = x.toCharArray(); if( x0.length ==  1 ) x0[ 0] = (char)(x0[ 0] ^ 0x1d); return x0;
    }
}
