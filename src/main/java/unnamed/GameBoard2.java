package unnamed;

public final class GameBoard2 {
	public int size;
	public int kind;
	public int n, e, cursor = 0;
	public Edge[] edges;
	public Node[] nodes;
	public int[] nodeOrder,
		edgeOrder;
	public boolean done;

	public GameBoard2() {
		edges = null;
		nodes = null;
		nodeOrder = new int[12];
		edgeOrder = new int[12];
		reset();
	}

	public final void reset() {
		int i;
		clear();
		size = 0;
		kind = -1;
		size += 4;
		e = 0;
		size += 4;
		this.n = 0;
		size += 4;
		cursor = -1;
		size += 4;
		done = false;
		size += 4;
		for(i = nodeOrder.length - 1; i >= 0; i--) {
			nodeOrder[i] = -1;
			size += 4;
		}
		for(i = edgeOrder.length - 1; i >= 0; i--) {
			edgeOrder[i] = -1;
			size += 4;
		}
		return;
	}

	public final void copyFrom(GameBoard2 where) {
		int i;
		size = 0;
		resetForType(where.kind);
		size += 4;
		kind = where.kind;
		size += 4;
		e = where.e;
		size += 4;
		n = where.n;
		size += 4;
		done = where.done;
		size += 4;
		for(i = where.e - 1; i >= 0; i--) {
			edges[where.e - 1 - i].copyFrom(where.edges[where.e - 1 - i]);
			size += edges[where.e - 1 - i].size;
		}
		for(i = where.n - 1; i >= 0; i--) {
			nodes[where.n - 1 - i].copyFrom(where.nodes[where.n - 1 - i]);
			size += nodes[where.n - 1 - i].size;
		}
		for(i = where.nodeOrder.length - 1; i >= 0; i--) {
			nodeOrder[where.nodeOrder.length - 1 - i] = where.nodeOrder[where.nodeOrder.length - 1 - i];
			size += 4;
		}
		for(i = where.edgeOrder.length - 1; i >= 0; i--) {
			edgeOrder[where.edgeOrder.length - 1 - i] = where.edgeOrder[where.edgeOrder.length - 1 - i];
			size += 4;
		}
		cursor = where.cursor;
		size += 4;
	}

	public final void copyTo(GameBoard2 to) {
		int i;
		to.resetForType(kind);
		to.kind = kind;
		to.e = e;
		to.n = n;
		for(i = e - 1; i >= 0; i--) to.edges[e - 1 - i].copyFrom(edges[e - 1 - i]);
		for(i = n - 1; i >= 0; i--) to.nodes[n - 1 - i].copyFrom(nodes[n - 1 - i]);
		for(i = nodeOrder.length - 1; i >= 0; i--) to.nodeOrder[nodeOrder.length - 1 - i] = nodeOrder[nodeOrder.length - 1 - i];
		for(i = edgeOrder.length - 1; i >= 0; i--) to.edgeOrder[edgeOrder.length - 1 - i] = edgeOrder[edgeOrder.length - 1 - i];
		to.cursor = cursor;
		to.done = done;
		to.size = size;
	}

	public final void clear() {
		int i;
		cursor = -1;
		done = false;
		if (edges != null) {
			for(i = edges.length - 1; i >= 0; i--)
				if (edges[i] != null) edges[i] = null;
			edges = null;
		}
		if (nodes != null) {
			for(i = nodes.length - 1; i >= 0; i--)
				if (nodes[i] != null) nodes[i] = null;
			nodes = null;
		}
		if (edgeOrder != null) {
			for(i = edgeOrder.length - 1; i >= 0; i--)
				edgeOrder[i] = -1;
		}
		return;
	}

	// sorts the first half of the nodes by score, then the rest, highest first
	private void sortNodes() {
		int i = 0, start = 0,
			k, n = (this.n >> 1) - 1;
		if (n == 0) n++;
		if (n >= nodes.length) return;
		while (i < 2 && start != n) {
			for(k = n; k >= start; k--) nodes[k].rank = 0;
			for(k = start; k < n + 1
				- 1; k++)
				for(int j = n + 1 - 1; j > k; j--) {
					boolean x = false;
					if (nodes[j].score > nodes[j - 1].score)
						x = true;
					else if (nodes[j].id == GameState.firstTeam
						&& !GameState.ignoreTies
						&& nodes[j].score == nodes[j - 1].score) x = true;
					if (x) {
						nodes[j].rank = (j - 1) + 1;
						Node temp = nodes[j];
						nodes[j] = nodes[j - 1];
						nodes[j - 1] = temp;
					}
				}
			i++;
			start = n + 1;
			n = this.n - 1;
		}
	}

	public final void applyMove(int a, int b, int action) {
		if (a == -1 || b == -1 || a == b) return;
		int i;
		int n_a = -1,
			n_b = -1;
		for(i = n - 1; i >= 0; i--) {
			if (nodes[i].id == a) {
				n_a = i;
			} else
				if (nodes[i].id == b) {
				n_b = i;
			}
		}
		if (n_a == -1 || n_b == -1) {
		} else {
			nodes[n_a].played++;
			nodes[n_b].played++;
			int act;
			if (action == -1) {
				act = GameState.randomBelow(79) % 3;
			} else {
				act = action;
			}
			switch (act) {
				case 0:
					{
						nodes[n_a].score = nodes[n_a].score + 2;;
						nodes[n_a].wins++;
						nodes[n_b].score = nodes[n_b].score + 0;;
						nodes[n_b].losses++;
						break;
					}
				case 1:
					{ // draw
						nodes[n_a].score++;
						nodes[n_a].draws++;
						nodes[n_b].score++;
						nodes[n_b].draws++;
						break;
					}
				case 2:
					{
						nodes[n_a].score = nodes[n_a].score + 0;;
						nodes[n_a].losses++;
						nodes[n_b].score = nodes[n_b].score + 2;;
						nodes[n_b].wins++;
						break;
					}
			}
		}
		if (action != -1 || cursor >= e - 1) sortNodes();
	}

	public final Edge currentEdge() {
		Edge p = new Edge();
		if (cursor < e) p.copyFrom(edges[edgeOrder[cursor]]);
		return p;
	}

	public final Edge[] copyEdges() {
		int i;
		Edge[] v = null;
		if (e > 0) {
			v = new Edge[e];
			for(i = e - 1; i >= 0; i--) {
				v[i] = new Edge();
				v[i].copyFrom(edges[i]);
			}
		}
		return v;
	}

	public final Node[] copyNodes() {
		int i;
		Node[] o = null;
		if (n > 0) {
			o = new Node[n];
			for(i = n - 1; i >= 0; i--) {
				o[i] = new Node();
				o[i].copyFrom(nodes[i]);
			}
		}
		return o;
	}

	public final int nextTeam() {
		int ret = -1;
		boolean finished = false;
		if (kind >= 3) return -1;
		if (cursor < e - 1) {
			cursor++;
			while ((GameState.humanTurn || edges[edgeOrder[cursor]].from != GameState.firstTeam
				&& edges[edgeOrder[cursor]].to != GameState.firstTeam)
				&& cursor <= e - 1) {
				applyMove(edges[edgeOrder[cursor]].from,
					edges[edgeOrder[cursor]].to
					, -1);
				cursor++;
				if (cursor > e - 1) {
					cursor = e - 1;
					finished = true;
					break;
				}
			}
			if (edges[edgeOrder[cursor]].from == GameState.firstTeam)
				ret = edges[edgeOrder[cursor]].to;
			else
				if (edges[edgeOrder[cursor]].to == GameState.firstTeam)
				ret = edges[edgeOrder[cursor]].from;
			else
				finished = true;
		} else
			finished = true;
		if (finished) {
			done = true;
			sortNodes();
		}
		return ret;
	}

	private static void setGroup(Node node) {
		switch (node.id) {
			case 0:
			case 1:
			case 2:
			case 3:
				node.side = 0;
				return;
			default:
				node.side = 1;
				return;
		}
	}

	public final void resetForType(int k) {
		int i;
		clear();
		reset();
		switch (k) {
			case 0:
				kind = 0;
				e = 12;
				n = 8;
				break;
			case 1:
				kind = 1;
				e = 2;
				n = 4;
				break;
			case 2:
				kind = 2;
				e = 1;
				n = 2;
				break;
			case 3:
				{
					kind = 3;
					e = 0;
					n = 0;
					break;
				}
			default:
				{
					kind = -1;
					cursor = -1;
					e = 0;
					n = 0;
					edges = null;
					nodes = null;
					break;
				}
		}
		if (e > 0) {
			edges = new Edge[e];
			for(i = e - 1; i >= 0; i--) edges[i] = new Edge();
		}
		if (n > 0) {
			nodes = new Node[n];
			for(i = n - 1; i >= 0; i--) nodes[i] = new Node();
		}
		return;
	}

	public final void setKind(int k) {
		this.kind = k;
		int i;
		switch (kind) {
			case 0:
				{
					clear();
					e = 12;
					this.n = 8;
					edges = new Edge[e];
					for(i = e - 1; i >= 0; i--) edges[i] = new Edge();
					nodes = new Node[this.n];
					for(i = this.n - 1; i >= 0; i--) nodes[i] = new Node();
					for(i = 0; i < this.n; i++) {
						nodes[i].id = i;
						setGroup(nodes[i]);
						nodeOrder[i] = i;
					}
					sortNodes();

					edges[0].set(0, 1);
					edges[0 + 1].set(0, 2);
					edges[1 + 1].set(0, 3);
					edges[2 + 1].set(1, 2);
					edges[3 + 1].set(1, 3);
					edges[4 + 1].set(2, 3);
					edges[5 + 1].set(1 + 3, 2 + 3);
					edges[6 + 1].set(1 + 3, 3 + 3);
					edges[7 + 1].set(1 + 3, 4 + 3);
					edges[8 + 1].set(2 + 3, 3 + 3);
					edges[9 + 1].set(2 + 3, 4 + 3);
					edges[10 + 1].set(3 + 3, 4 + 3);

					edgeOrder[0] = 0;
					edgeOrder[0 + 1] = 3 + 3;
					edgeOrder[1 + 1] = 1 + 1 + 1;
					edgeOrder[2 + 1] = 3 + 3 + 3;
					edgeOrder[3 + 1] = 5;
					edgeOrder[4 + 1] = 11;
					edgeOrder[5 + 1] = 1;
					edgeOrder[6 + 1] = 7;
					edgeOrder[7 + 1] = 1 + 1 + 1 + 1;
					edgeOrder[8 + 1] = 10;
					edgeOrder[9 + 1] = 2;
					edgeOrder[10 + 1] = 8;
					return;
				}
			case 1:
				{
					sortNodes();
					for(i = nodeOrder.length - 1; i >= 0; i--) nodeOrder[i] = -1;
					nodeOrder[0] = nodes[0].id;
					nodeOrder[1] = nodes[3 + 1 + 1].id;
					nodeOrder[2] = nodes[1].id;
					nodeOrder[3] = nodes[2 + 1 + 1].id;
					clear();
					e = 2;
					this.n = 4;
					edges = new Edge[e];
					for(i = e - 1; i >= 0; i--) edges[i] = new Edge();
					nodes = new Node[this.n];
					for(i = this.n - 1; i >= 0; i--) nodes[i] = new Node();
					for(i = 0; i < this.n; i++) {
						nodes[i].id = nodeOrder[i];
						setGroup(nodes[i]);
					}
					edges[0].set(nodeOrder[0], nodeOrder[1]);
					edges[1].set(nodeOrder[2], nodeOrder[3]);
					edgeOrder[0] = 0;
					edgeOrder[1] = 1;
					return;
				}
			case 2:
				{
					sortNodes();
					for(i = nodeOrder.length - 1; i >= 0; i--) nodeOrder[i] = -1;
					nodeOrder[0] = nodes[0].id;
					nodeOrder[1] = nodes[2].id;
					clear();
					e = 1;
					this.n = 2;
					edges = new Edge[e];
					for(i = e - 1; i >= 0; i--) edges[i] = new Edge();
					nodes = new Node[this.n];
					for(i = this.n - 1; i >= 0; i--) nodes[i] = new Node();
					for(i = 0; i < this.n; i++) {
						nodes[i].id = nodeOrder[i];
						setGroup(nodes[i]);
					}
					edges[0].set(nodeOrder[0], nodeOrder[1]);
					edgeOrder[0] = 0;
					return;
				}
			case 3:
				return;
			default:
				{
					clear();
					kind = -1;
					done = false;
					e = 0;
					this.n = 0;
					edges = null;
					nodes = null;
					return;
				}
		}
	}
}
