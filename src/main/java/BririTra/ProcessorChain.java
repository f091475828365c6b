/*
 * Runs a fixed list of node processors over documents and events, and assigns processors to leaf
 * nodes. process registers each processor in a lazily created registry just before that processor
 * handles the document, so each processor runs with itself and all earlier ones already
 * registered. processAll walks node trees and gives each leaf's registry match to its parent. It
 * relies on the registry built by an earlier process or processEvent call.
 */
package BririTra;

import java.util.List;

public class ProcessorChain {

	private List<NodeProcessor> processors;
	private ProcessorRegistry processorRegistry;
	
	public ProcessorChain(List<NodeProcessor> processors) {
		this.processors = processors;		
	}
	
	/**
	 * Recurses into any node that has children; only leaves look up a processor, and only a
	 * ChildResourceNode that has a parent receives one.
	 */
	private void processNode(ResourceNode node) throws Exception {
		if (node.getChildren() != null) {
			for (ChildResourceNode child : node.getChildren()) {
				processNode(child);
			}
		} else { // Leaf node
			NodeProcessor proc = this.processorRegistry.findProcessor(node);
			if (proc != null && node.getParent() != null) {
				if (node instanceof ChildResourceNode) {
					node.getParent().assignProcessor((ChildResourceNode)node, proc);
				}
			}
		}
	}

	public void process(ResourceDocument doc) throws Exception {
		if (this.processorRegistry == null) {
			this.processorRegistry = new ProcessorRegistry();
		}
		for (NodeProcessor proc : this.processors) {
			this.processorRegistry.register(proc);
			proc.processDocument(doc);
		}
	}
	
	public void processEvent(ResourceEvent evt) throws Exception {
		if (this.processorRegistry == null) {
			this.processorRegistry = new ProcessorRegistry();
		}
		for (NodeProcessor proc : this.processors) {
			this.processorRegistry.register(proc);
			proc.handleEvent(evt);
		}
	}

	public List<NodeProcessor> getProcessors() {
		return this.processors;
	}

	public void processAll(List<ResourceNode> nodes) throws Exception {
		for (int i = 0; i < nodes.size(); i++) {
			processNode(nodes.get(i));
		}
	}

}
