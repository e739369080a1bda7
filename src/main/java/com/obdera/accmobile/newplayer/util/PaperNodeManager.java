/*
 * Process-wide holder of the TimeNode list for the current paper. It maps node ids to start
 * positions and positions back to node ids. Callers set the list with setNodes before any lookup;
 * reset drops both the list and the shared instance.
 */
package com.obdera.accmobile.newplayer.util;

import com.obdera.dlpaperlibrary.paper.entity.TimeNode;

import java.util.List;

public class PaperNodeManager {
    private static PaperNodeManager instance;
    private List<TimeNode> nodes;

    public static PaperNodeManager getInstance() {
        if (instance == null) {
            instance = new PaperNodeManager();
        }
        return instance;
    }

    public int getPositionByNodeId(String nodeId) {
        if (null != nodes) {
            if (nodes.size() > 0) {
                String node0Id = nodes.get(0).getId();
                // Pads a short id to the first node's id length by inserting up to three zeros
                // after "node": first id node003 and query node3 differ by 2, giving node003.
                // replace rewrites every occurrence of "node".
                if (node0Id.length() - nodeId.length() == 1) {
                    nodeId = nodeId.replace("node", "node0");
                } else if (node0Id.length() - nodeId.length() == 2) {
                    nodeId = nodeId.replace("node", "node00");
                } else if (node0Id.length() - nodeId.length() == 3) {
                    nodeId = nodeId.replace("node", "node000");
                }
            }

            if (nodes != null && nodes.size() > 0) {
                for (TimeNode timeNode : nodes) {
                    if (timeNode.getId().equals(nodeId)) {
                        return timeNode.getStart();
                    }
                }
            }
        }
        // Zero is also returned for an unknown id or an unset or empty list.
        return 0;
    }

    public String getNodeIdAtPosition(int position) {
        String nodeId = "";
        if (null != nodes) {
            for (TimeNode timeNode : nodes) {
                int start = timeNode.getStart();
                int end = timeNode.getEnd();
                // A node with end 0 matches any position, and the first match in list order wins;
                // with no match the result is the empty string.
                if ((position >= start && position < end) || end == 0) {
                    nodeId = timeNode.getId();
                    break;
                }
            }
        }
        return nodeId;
    }

    public void setNodes(List<TimeNode> nodes) {
        this.nodes = nodes;
    }

    public List<TimeNode> getNodes() {
        return nodes;
    }

    public void reset() {
        instance = null;
        nodes = null;
    }


}
