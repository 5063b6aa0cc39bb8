// Stand-in for the realtime database's DataSnapshot: a node of the JSON tree read (Jackson), with its
// children and its value converted to a class (null where the node is absent or null).
package com.google.firebase.database;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.MissingNode;

public final class DataSnapshot {
    private static final ObjectMapper mapper = new ObjectMapper();

    private final String key;
    private final JsonNode node;

    DataSnapshot(String key, JsonNode node) {
        this.key = key;
        this.node = node == null ? MissingNode.getInstance() : node;
    }

    public boolean exists() {
        return !node.isMissingNode() && !node.isNull();
    }

    /** The child at a path relative to this node ("a/b"); an empty snapshot where there is none. */
    public DataSnapshot child(String path) {
        JsonNode child = node;
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                child = child.path(part);
            }
        }
        return new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), child);
    }

    public <T> T getValue(Class<T> valueType) {
        if (!exists()) {
            return null;
        }
        try {
            // Jackson fails by default on JSON fields the class lacks, so such data throws here,
            // while the SDK's mapper logs a warning and skips them.
            return mapper.treeToValue(node, valueType);
        } catch (Exception e) {
            throw new DatabaseException("Failed to convert value of " + key + " to " + valueType.getName(), e);
        }
    }
}
